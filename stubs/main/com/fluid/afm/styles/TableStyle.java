package com.fluid.afm.styles;

/**
 * Stand-in for FluidMarkdown's table style (com.fluid.afm, not served): the table's sizes and colours
 * and those of its title row (c), header (d) and body cells (e), as the markdown theme sets them;
 * r() gives a fresh one.
 */
public final class TableStyle {
    public int f, k, l, m, n, o;
    public boolean j;
    public final Cell c = new Cell();
    public final Cell d = new Cell();
    public final Cell e = new Cell();

    public static TableStyle r() {
        return new TableStyle();
    }

    /** One kind of cell: background (a), text size (b) and text colour (c). */
    public static final class Cell {
        public int a;
        public float b;
        public int c;
    }
}
