package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * A list picker: shows its title and items, and a tap hands the item and its position to the
 * listener and closes the dialog.
 */
public class SearchByDialog {

    private final Context context;
    private final ArrayList<String> items;
    private final String title;
    private OnSearchByListener listener;

    public SearchByDialog(Context context, ArrayList<String> items, String title) {
        this.context = context;
        this.items = items;
        this.title = title;
    }

    public void setOnSearchByListener(OnSearchByListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemSelected(items.get(which), which);
                    }
                })
                .create().show();
    }
}
