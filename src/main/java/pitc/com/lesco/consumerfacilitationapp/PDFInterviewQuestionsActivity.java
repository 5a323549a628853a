/*
 * Shows the activity_pdfinterview_questions layout and nothing more; it wires up no views and
 * reads no intent extras.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.os.Bundle;

import base.BaseActivity;

public class PDFInterviewQuestionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfinterview_questions);
    }
}
