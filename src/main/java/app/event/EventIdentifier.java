/*
 * Exposes a row id and accepts a data id string.
 */
package app.event;

public interface EventIdentifier {

    long getRowId();
    void setDataId(String dataId);

}
