/*
 * Holds one found document's path, display name and type code, which the getters return.
 */
package app.docs.document.data;

public class DocumentInfo {
    public String path;
    public String name;
    public int type;

    public DocumentInfo(String path, String name, long size, int type) {
        this.path = path;
        this.name = name;
        // When DocumentEntity.getDocuments creates the object, type is 1 to 4.
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
