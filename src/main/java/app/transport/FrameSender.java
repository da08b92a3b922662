/*
 * An interface with no state: it declares a length-bounded transfer between two Node values, a
 * size, two char accessors and an ordering over DelimiterToken pairs.
 */
package app.transport;

import delimiter.DelimiterToken;

import node.Node;

public interface FrameSender {
    void transfer(Node from, Node to, int length);

    char getSeparator();

    int compare(DelimiterToken first, DelimiterToken second);

    int size();

    char getDelimiter();
}
