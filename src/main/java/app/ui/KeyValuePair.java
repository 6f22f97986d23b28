/*
 * Holds one string key and its string value as public mutable fields, both initially null.
 */
package app.ui;

public class KeyValuePair {
    public String key;
    public String value;
}
