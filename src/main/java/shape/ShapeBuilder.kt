package shape

/** The rows' background builder: the project's DrawableBuilder (solid colour, corner radii). */
typealias ShapeBuilder = app.drawable.DrawableBuilder
