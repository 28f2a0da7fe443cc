package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for the LitePal ORM library's query (the library is not served here): the conditions
 * DataSupport.where was given, run by find.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }
}
