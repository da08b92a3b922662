package app.selvevio

/**
 * Whether the user's account is bound to the selvevio assistant. GuideClickListener compares the
 * ordinal: only the first state (unbound) opens the scanner.
 */
enum class BindState {
    UNBOUND,
    BOUND
}
