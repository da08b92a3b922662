/*
 * Acts as one FrameSender for several processors that share a delimiter character. addProcessor
 * keeps them sorted by size. transfer and compare each use the first processor whose size fits the
 * given length, or the largest one when none fits.
 */
package app.delimiter;

import app.transport.FrameSender;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import document.Node;

/**
 * 同一分隔字符的一组处理器，按最小长度降序排列。
 */
public final class CharDelimiterProcessor implements FrameSender {

    public final char delimiter;
    public final LinkedList<FrameSender> processors = new LinkedList<>();
    /**
     * Smallest size among the registered processors, returned by size(); it stays 0 until the
     * first add.
     */
    public int minLength = 0;

    public CharDelimiterProcessor(char delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public char getDelimiter() {
        return delimiter;
    }

    @Override
    public int size() {
        return minLength;
    }

    /**
     * Inserts the processor before the first one with a smaller size, so sizes [3, 1] plus 2
     * become [3, 2, 1]. An equal size throws IllegalArgumentException and leaves the list
     * unchanged.
     */
    public void addProcessor(FrameSender processor) {
        int length = processor.size();
        ListIterator<FrameSender> iterator = processors.listIterator();
        while (iterator.hasNext()) {
            int current = iterator.next().size();
            if (length <= current) {
                if (length == current) {
                    throw new IllegalArgumentException(
                        "Cannot add two delimiter processors for char '" + delimiter + "' and minimum length " + length);
                }
                continue;
            }
            iterator.previous();
            iterator.add(processor);
            return;
        }
        // Reached only when the list is empty or every size is larger, so the new processor is the
        // smallest and sets minLength.
        processors.add(processor);
        minLength = length;
    }

    /**
     * Walks the list to the first processor whose size is at most strategy. With [3, 2, 1] and
     * strategy 2 that is size 2; strategy 0 matches none and falls back to getFirst(), size 3. An
     * empty list makes getFirst() throw NoSuchElementException.
     */
    @Override
    public void transfer(Node source, Node target, int strategy) {
        Iterator<FrameSender> iterator = processors.iterator();
        FrameSender processor;
        do {
            if (!iterator.hasNext()) { processor = processors.getFirst(); break; }
            processor = iterator.next();
        } while (processor.size() > strategy);
        processor.transfer(source, target, strategy);
    }

    /**
     * Picks a processor the same way as transfer, matching against source.length.
     */
    @Override
    public int compare(CoroutineUtils source, CoroutineUtils target) {
        int length = source.length;
        Iterator<FrameSender> iterator = processors.iterator();
        FrameSender processor;
        do {
            if (!iterator.hasNext()) { processor = processors.getFirst(); break; }
            processor = iterator.next();
        } while (processor.size() > length);
        return processor.compare(source, target);
    }

    @Override
    public char getSeparator() {
        return delimiter;
    }
}
