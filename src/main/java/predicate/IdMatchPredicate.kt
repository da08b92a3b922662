package predicate

/**
 * Returns true for a TipMessage whose messageId equals targetId.
 */
class IdMatchPredicate(val targetId: Long, val index: Int) : (TipMessage) -> Boolean {

    override fun invoke(message: TipMessage): Boolean {
        return message.messageId == targetId
    }

}
