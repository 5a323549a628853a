package app.consumer;

/**
 * One row of the next-day schedule: an hour and its state, and the hour twelve later and its state.
 */
public class MaintenanceRow {

    public final String hour;
    public final String state;
    public final String laterHour;
    public final String laterState;

    public MaintenanceRow(String hour, String state, String laterHour, String laterState) {
        this.hour = hour;
        this.state = state;
        this.laterHour = laterHour;
        this.laterState = laterState;
    }
}
