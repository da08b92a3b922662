package app.loadstate

/** The extra page of a summary being prepared: the overview shows its start page for it. */
object LoadingPage : ExceptionPage()
