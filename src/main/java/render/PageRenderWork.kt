package render

/** The work handed to a render thread: which page, and how many threads may share it. */
class PageRenderWork(@JvmField val pageIndex: Int, @JvmField val threadCount: Int)
