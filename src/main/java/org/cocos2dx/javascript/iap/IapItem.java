/*
 * Plain holder for a product's id, name and type, set field by field.
 */
package org.cocos2dx.javascript.iap;

public class IapItem {
    public String productId;
    public String name;
    public String type;

    public IapItem() { }
}
