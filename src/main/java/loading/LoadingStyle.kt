package loading

/** How a loading dialog looks: DEFAULT is a spinner with the default message. */
enum class LoadingStyle {
    DEFAULT
}
