package app.feature.core.main.notebook

/**
 * A picture a notebook can carry, by its drawable or mipmap id.
 */
class PictureItem(val id: Int)
