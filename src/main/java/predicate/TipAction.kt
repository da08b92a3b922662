package predicate

/** What tapping a tip does: [NoneRoute] nothing, [JumpRoute] opens its route link. */
abstract class TipAction
