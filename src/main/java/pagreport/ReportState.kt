package pagreport

/** Whether this month's PAG version report has been sent. */
enum class ReportState {
    Unreported,
    Reported
}
