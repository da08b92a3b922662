package host

/** A fragment that hosts the screens of a main-screen tab. */
interface FragmentHost
