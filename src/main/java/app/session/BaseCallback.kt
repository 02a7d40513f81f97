package app.session

/** A custom-tabs session callback. */
interface BaseCallback
