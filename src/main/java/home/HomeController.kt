package home

/** The controller that the home tab keeps while it is shown. */
class HomeController
