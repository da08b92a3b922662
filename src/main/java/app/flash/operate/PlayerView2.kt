package app.flash.operate

/**
 * The player row of the flash record details list: ElneZoDetailsAdapter finds the row that shows
 * its AudioPlayer's state under this type.
 */
interface PlayerView2
