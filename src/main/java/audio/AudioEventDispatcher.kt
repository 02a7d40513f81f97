package audio

/** Hands audio renderer events to [listener], if one is set. */
class AudioEventDispatcher(@JvmField val listener: Any?)
