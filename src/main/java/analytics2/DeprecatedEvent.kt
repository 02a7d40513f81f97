/*
 * Holds an event name along with its parameter names marked deprecated.
 */
package analytics2

class DeprecatedEvent(var eventName: String, var deprecateParams: List<String>)
