/*
 * Declares the queries and updates the collection code makes against Node, Key, Entry and ItemSet
 * handles, plus a few lookups that take Group2, Option, Token, Source, ListBase, Item or
 * Collector. Most methods are predicates or accessors returning Result2, Collector, Query2,
 * Cursor2, Item or raw lists and collections. Four return void (validateNode, clearNode, clearKey,
 * attachEntry), so they act only through side effects in the implementation. No behaviour is fixed
 * here, so what empty, open, shared, fixed or root mean is left to the implementing class.
 */
package app.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.model.Collector;
import app.model.Cursor2;
import app.model.Item;
import app.model.Query2;
import app.model.Range;
import app.model.ReleasableCallback;
import app.model.Result2;
import app.source.Source;
import app.tree.Tree;
import app.tree.Visitor;

public abstract interface ItemResolver
{
  /**
   * Group results come as a lower and upper pair, this and getUpperGroupResult, alongside
   * getLowerResult and getUpperResult for keys.
   */
  public abstract Result2 getLowerGroupResult(Group2 paramGroup2);
  
  public abstract ListBase getList(Node paramNode);
  
  /**
   * Reads by int position, and the interface sets no bounds rule, so check the position against
   * getListSize for the same ListBase.
   */
  public abstract Item getItemAt(ListBase paramListBase, int paramInt);
  
  public abstract int getItemCount(Key paramKey);
  
  public abstract ExPageData getPageData(Item paramItem);
  
  public abstract boolean isItemValid(Item paramItem);
  
  public abstract void validateNode(Node paramNode);
  
  public abstract Collector getSetCollector(ItemSet paramItemSet);
  
  public abstract boolean isKeyEmpty(Key paramKey);
  
  public abstract ReleasableCallback getCallback(Node paramNode);
  
  public abstract boolean isCollectorEmpty(Collector paramCollector);
  
  public abstract boolean isKeyOpen(Key paramKey);
  
  public abstract Result2 getResult(Key paramKey);
  
  public abstract boolean isNodeEmpty(Node paramNode);
  
  public abstract ExPageData getTokenPageData(Token paramToken);
  
  public abstract boolean isEntryEmpty(Entry paramEntry);
  
  public abstract ItemSetInfo getInfo(ItemSet paramItemSet);
  
  public abstract Range getRange(Key paramKey);
  
  /**
   * Raw List and Collection types are returned here and by the other list and value accessors, so
   * callers cast elements themselves.
   */
  public abstract List getEntryList(Entry paramEntry);
  
  public abstract void clearNode(Node paramNode);
  
  public abstract boolean isEntryOpen(Entry paramEntry);
  
  public abstract boolean isSetEmpty(ItemSet paramItemSet);
  
  public abstract Collector getKeyCollector(Key paramKey);
  
  public abstract Result2 getOptionResult(Option paramOption);
  
  /**
   * The only result accessor that takes a boolean flag besides its Node; getNodeResult takes the
   * Node alone.
   */
  public abstract Result2 resolveNodeResult(Node paramNode, boolean paramBoolean);
  
  public abstract void clearKey(Key paramKey);
  
  public abstract boolean isEntryShared(Entry paramEntry);
  
  public abstract Collector getItemCollector(Item paramItem);
  
  public abstract boolean isNodeOpen(Node paramNode);
  
  public abstract Key getBaseKey(Key paramKey);
  
  public abstract boolean isNodeShared(Node paramNode);
  
  public abstract Collection getNodeValues(Node paramNode);
  
  public abstract void attachEntry(Node paramNode, Entry paramEntry);
  
  public abstract Tree getTree(Node paramNode);
  
  public abstract boolean isEntryFixed(Entry paramEntry);
  
  public abstract Visitor getVisitor(ItemSet paramItemSet);
  
  public abstract Collection getEntryValues(Entry paramEntry);
  
  public abstract Item getKeyItem(Key paramKey, int paramInt);
  
  public abstract boolean isEntryRoot(Entry paramEntry);
  
  public abstract int getEntryIndex(Entry paramEntry);
  
  public abstract List getKeyList(Key paramKey);
  
  public abstract Item getSourceItem(Source paramSource);
  
  public abstract int getListSize(ListBase paramListBase);
  
  public abstract boolean isEntryFinal(Entry paramEntry);
  
  public abstract boolean isKeyShared(Key paramKey);
  
  public abstract ItemSet getItemSet(Node paramNode);
  
  public abstract boolean isNodeFixed(Node paramNode);
  
  public abstract Query2 getNodeQuery(Node paramNode);
  
  public abstract Cursor2 getCursor(Key paramKey);
  
  /**
   * Comparing two handles is a resolver call here and in isSameNode; the interface does not say
   * whether it checks identity or content.
   */
  public abstract boolean isSameEntry(Entry paramEntry1, Entry paramEntry2);
  
  public abstract boolean matchesToken(Token paramToken, Entry paramEntry);
  
  public abstract boolean isSameNode(Node paramNode1, Node paramNode2);
  
  public abstract Query2 getKeyQuery(Key paramKey);
  
  public abstract boolean isNodeRoot(Node paramNode);
  
  public abstract Result2 getLowerResult(Key paramKey);
  
  public abstract boolean isSetOpen(ItemSet paramItemSet);
  
  /**
   * Takes a raw ArrayList, so the signature fixes no element type.
   */
  public abstract Collector createCollector(ArrayList paramArrayList);
  
  public abstract Item getNodeItem(Node paramNode, int paramInt);
  
  public abstract boolean isKeyFixed(Key paramKey);
  
  public abstract Token getToken(Entry paramEntry, int paramInt);
  
  public abstract boolean isEntryLocal(Entry paramEntry);
  
  public abstract Node getBaseNode(Node paramNode);
  
  public abstract Result2 getUpperResult(Key paramKey);
  
  public abstract Result2 getNodeResult(Node paramNode);
  
  public abstract Result2 getUpperGroupResult(Group2 paramGroup2);
}
