// Replacement of xUtils 2's Selector: the entity class to read and an optional condition, its value passed as an SQL parameter.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;

    private String where;

    private String[] whereArgs;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = "\"" + column + "\" " + op + " ?";
        whereArgs = new String[]{value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value)};
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}
