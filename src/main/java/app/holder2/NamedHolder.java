/*
 * Holds one TopicNode, built from the constructor's string, in a final field.
 */
package app.holder2;

import app.mindmap.TopicNode;

public final class NamedHolder
{
  public final TopicNode node;
  
  public NamedHolder(String paramString)
  {
    TopicNode localTopicNode = new TopicNode(paramString);
    this.node = localTopicNode;
  }
}
