/*
 * Parses pipe-delimited table text into a TableBlock tree with a header row, an optional body and
 * per-column alignments. addLine collects lines first. With hasHeader, line one gives the header
 * cells, line two the alignment row, and later lines the body. Without it, the first line is not
 * kept, following lines are tried as the alignment row until one parses, and the rest become body
 * rows. buildTable then turns the stored cells into TableHeader, TableRow and TableBody nodes,
 * rendering each cell through the context. A bad header or alignment row sets invalid, after which
 * tryStart claims no further lines.
 */
package markdown.tables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tj.TableAlignment;
import tj.TableBlock;
import tj.TableBody;
import tj.TableCell;
import tj.TableHeader;
import tj.TableRow;

import app.delimiter.ContainerBlock;
import app.delimiter.LineStart;
import app.delimiter.ParseResult;

import xj.Node;

import yj.RenderContext;

import zj.BlockParser;
import zj.BlockStart;

public final class TableParser extends BlockParser {
    public List alignments;
    public final ArrayList bodyLines;
    public List headerCells;
    public final boolean hasHeader;
    public final TableBlock tableNode;
    /**
     * Counts lines passed to addLine, so 1 is the header and 2 the delimiter row when hasHeader is
     * set.
     */
    public int lineCount = 0;
    public boolean firstRow = true;
    public boolean invalid = false;

    public TableParser(ArrayList bodyParts, ArrayList columnMap, boolean hasHeader) {
        this.bodyLines = new ArrayList();
        this.tableNode = new TableBlock();
        // Null lists from the caller become empty lists, so later size calls need no null check.
        this.alignments = bodyParts == null ? new ArrayList() : bodyParts;
        this.headerCells = columnMap == null ? new ArrayList() : columnMap;
        this.hasHeader = hasHeader;
    }

    // Parses a delimiter row such as "|:--|--:|"; returns null when the row is not valid.
    public static ArrayList parseAlignments(CharSequence s) {
        TableAlignment alignment;
        ArrayList result = new ArrayList();
        int i = 0;
        boolean lastWasPipe = false;
        boolean pendingSeparator = false;
        // Trace "|:--|--:|": pipe, ":--" gives LEFT, pipe, "--:" gives RIGHT, pipe, result [LEFT,
        // RIGHT]. Spaces and tabs are skipped, and any character other than ':', '-' or '|'
        // returns null.
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c != '\t' && c != ' ') {
                if (c == ':' || c == '-') {
                    // A second column spec must follow a pipe; "-- --" with no pipe between
                    // returns null.
                    if (!lastWasPipe && !result.isEmpty()) {
                        return null;
                    }
                    boolean left = false;
                    if (c == ':') {
                        left = true;
                        i++;
                    }
                    boolean hasDash = false;
                    while (i < s.length() && s.charAt(i) == '-') {
                        i++;
                        hasDash = true;
                    }
                    // A colon with no dashes after it is not a column spec.
                    if (!hasDash) {
                        return null;
                    }
                    boolean right = false;
                    if (i < s.length() && s.charAt(i) == ':') {
                        right = true;
                        i++;
                    }
                    if (left && right) {
                        alignment = TableAlignment.CENTER;
                    } else if (left) {
                        alignment = TableAlignment.LEFT;
                    } else if (right) {
                        alignment = TableAlignment.RIGHT;
                    } else {
                        // Dashes with no colon give a null entry, meaning no alignment.
                        alignment = null;
                    }
                    result.add(alignment);
                    lastWasPipe = false;
                    continue;
                }
                if (c != '|') {
                    return null;
                }
                i++;
                // Two pipes with only blanks between them return null, so an empty column is
                // rejected.
                if (lastWasPipe) {
                    return null;
                }
                pendingSeparator = true;
                lastWasPipe = true;
                continue;
            }
            i++;
        }
        // A row with no pipe returns null even when it has dash groups, so "---" alone is not an
        // alignment row.
        if (!pendingSeparator) {
            return null;
        }
        return result;
    }

    // Splits a row into cell texts; "\|" is kept as a literal pipe.
    public static ArrayList splitCells(CharSequence s) {
        String trimmed = s.toString().trim();
        // Only a leading pipe is dropped; a trailing pipe just ends the last cell, so "| a | b |"
        // gives " a " and " b ", spaces kept for createCell to trim.
        if (trimmed.startsWith("|")) {
            trimmed = trimmed.substring(1);
        }
        ArrayList result = new ArrayList();
        StringBuilder cell = new StringBuilder();
        int i = 0;
        while (i < trimmed.length()) {
            char c = trimmed.charAt(i);
            if (c == '\\') {
                int next = i + 1;
                if (next < trimmed.length() && trimmed.charAt(next) == '|') {
                    cell.append('|');
                    // i moves to the escaped pipe and the loop's i++ then steps past it.
                    i = next;
                } else {
                    // A backslash not followed by a pipe is kept as a literal backslash.
                    cell.append('\\');
                }
            } else if (c == '|') {
                result.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
            i++;
        }
        // An empty last cell is dropped, so "a|" gives [a] while "a||" gives [a, ""].
        if (cell.length() > 0) {
            result.add(cell.toString());
        }
        return result;
    }

    @Override // zj.BlockParser
    public final void addLine(CharSequence line) {
        this.lineCount++;
        int i = this.lineCount;
        ArrayList arrayList = this.bodyLines;
        if (this.hasHeader) {
            if (i == 1) {
                ArrayList cells = splitCells(line);
                this.headerCells = cells;
                // An empty header row sets invalid; the line is still counted.
                if (cells.isEmpty()) {
                    this.invalid = true;
                    com.bumptech.glide.c.h("MD_TablePlugin", "no header cells:" + ((Object) line));
                    return;
                }
                return;
            } else if (i == 2) {
                // An unparsable delimiter row becomes an empty list, which the check below treats
                // as invalid.
                this.alignments = parseAlignments(line);
                if (this.alignments == null) {
                    this.alignments = new ArrayList();
                }
                int size = this.headerCells != null ? this.headerCells.size() : 0;
                // Fewer alignments than header cells is invalid, more is allowed; three header
                // cells with "|--|--|" set invalid.
                if (this.alignments.isEmpty() || this.alignments.size() < size) {
                    this.invalid = true;
                    com.bumptech.glide.c.h("MD_TablePlugin", "no colum:" + ((Object) line));
                    return;
                }
                return;
            } else {
                arrayList.add(line);
                return;
            }
        }
        // With a non-empty alignment list already passed to the constructor, every line after the
        // first goes straight to the body.
        if (this.firstRow) {
            this.firstRow = false;
        } else if (this.alignments == null || this.alignments.isEmpty()) {
            this.alignments = parseAlignments(line);
        } else {
            arrayList.add(line);
        }
    }

    @Override // zj.BlockParser
    public final boolean canContainBlocks() {
        return (Object) this instanceof ContainerBlock;
    }

    @Override // zj.BlockParser
    public final boolean canContinue(Node nodeBlock) {
        return false;
    }

    @Override // zj.BlockParser
    public final Node getBlock() {
        return this.tableNode;
    }

    @Override // zj.BlockParser
    public final ParseResult tryStart(BlockStart blockStart) {
        // Once invalid, tryStart returns null for every line.
        if (this.invalid) {
            return null;
        }
        LineStart lineStart = (LineStart) blockStart;
        // Any line containing a pipe is accepted at its current index.
        if (lineStart.line.toString().contains("|")) {
            return ParseResult.atIndex(lineStart.index);
        }
        return null;
    }

    @Override // zj.BlockParser
    public final void buildTable(RenderContext context) {
        TableBlock tableBlock = this.tableNode;
        try {
            // The header cell count fixes the column count for every row.
            int size = this.headerCells.size();
            TableHeader tableHeader = new TableHeader();
            tableBlock.appendChild(tableHeader);
            TableRow tableRow = new TableRow();
            tableHeader.appendChild(tableRow);
            for (int i = 0; i < size; i++) {
                TableCell cell = createCell((String) this.headerCells.get(i), i, context);
                cell.header = true;
                tableRow.appendChild(cell);
            }
            Iterator it = this.bodyLines.iterator();
            TableBody tableBody = null;
            while (it.hasNext()) {
                ArrayList cells = splitCells((CharSequence) it.next());
                TableRow tableRow2 = new TableRow();
                // Short rows are padded with empty cells and cells past size are dropped; size 3
                // with cells [a] gives a, "", "".
                for (int i2 = 0; i2 < size; i2++) {
                    tableRow2.appendChild(createCell(i2 < cells.size() ? (String) cells.get(i2) : "", i2, context));
                }
                // The body node is created only for the first body line, so a header-only table
                // has none.
                if (tableBody == null) {
                    tableBody = new TableBody();
                    tableBlock.appendChild(tableBody);
                }
                tableBody.appendChild(tableRow2);
            }
        } catch (Exception e) {
            com.bumptech.glide.c.j("MD_TablePlugin", e);
        }
    }

    public final TableCell createCell(String rawContent, int index, RenderContext context) {
        TableCell cell = new TableCell();
        // Columns past the end of the alignment list keep the cell's default alignment.
        if (index < this.alignments.size()) {
            cell.alignment = (TableAlignment) this.alignments.get(index);
        }
        // Trimming removes the surrounding spaces that splitCells keeps.
        context.renderCell(rawContent.trim(), cell);
        return cell;
    }
}
