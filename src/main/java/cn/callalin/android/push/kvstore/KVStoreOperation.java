/*
 * Describes one change to a named group of string items in KVStoreGroupStore: add, delete, clear
 * or replace. An operation can both apply the change and check whether the store already reflects
 * it. create logs but still builds the object when the type or group key is null; such an
 * operation never reports itself satisfied and its execute does nothing. For each type,
 * isSatisfied checks the store state that the matching execute branch aims for.
 */
package cn.callalin.android.push.kvstore;

import androidx.annotation.NonNull;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.push.kvstore.store.KVStoreGroupStore;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来处理各种情况下的kv values的增加或者删除
 */

public class KVStoreOperation {
    public static String TAG = "KVStoreOperation";

    /**
     * 操作类型
     */
    public enum ValueOperationType {
        ADD,
        DELETE,
        /**
         * 清空数据
         */
        CLEAR,

        /**
         * 用新数据，替换掉某个key原来的所有数据
         */
        REPLACE
    }

    /**
     * 操作类型
     */
    private ValueOperationType operationType;

    /**
     * group key
     */
    private String groupKey;

    /**
     * 操作的数据
     */
    private List<String> items = new ArrayList<>();

    /**
     * @param operationType 增 删
     * @param groupKey      分组类型
     * @param items         操作数据
     */
    private KVStoreOperation(ValueOperationType operationType, String groupKey, List<String> items) {
        this.operationType = operationType;
        this.groupKey = groupKey;
        // The items are copied into this object's own list, so later changes to the caller's list
        // do not alter the operation; null or empty input leaves the list empty.
        if (CollectionUtils.isNotEmpty(items)) {
            this.items.addAll(items);
        }
    }

    /**
     * 创建一个操作
     *
     * @param operationType 增 删
     * @param groupKey      分组类型
     * @param items         操作数据
     */
    @NonNull
    public static KVStoreOperation create(ValueOperationType operationType, String groupKey, List<String> items) {
        // This check only logs; the null guards that take effect are in isSatisfied and execute.
        if (operationType == null || groupKey == null) {
            LogUtils.e(TAG, "operationType == null || groupKey == null");
        }
        return new KVStoreOperation(operationType, groupKey, items);
    }


    /**
     * 判断当前 的操作是否已经完成
     */
    public final boolean isSatisfied() {

        boolean isSatisfied = false;

        if (operationType == null || groupKey == null) {
            isSatisfied = false;
        } else {

            switch (operationType) {
                case ADD:
                    // Based on KVStoreGroupStore.containsItems, ADD counts as done when the group
                    // contains the items and DELETE when it does not; CLEAR needs an empty group,
                    // and REPLACE relies on matchesItems.
                    isSatisfied = KVStoreGroupStore.containsItems(groupKey, items);
                    break;
                case DELETE:
                    isSatisfied = !KVStoreGroupStore.containsItems(groupKey, items);
                    break;
                case CLEAR:
                    isSatisfied = KVStoreGroupStore.isEmpty(groupKey);
                    break;
                case REPLACE:
                    isSatisfied = KVStoreGroupStore.matchesItems(groupKey, items);
                    break;
                default:
                    break;
            }
            StringBuilder builder = new StringBuilder(operationType.name());
            builder.append(" isSatisfied:");
            builder.append(isSatisfied);
            builder.append(" GroupKey:");
            builder.append(groupKey);
            // Item contents go into the log only in debug builds; other builds log just the type,
            // the result and the group key.
            if (CallalinConfig.isDebug()) {
                builder.append(" items:");
                builder.append(JSON.toJSONString(items));
            }
            LogUtils.d(TAG, builder.toString());
        }
        return isSatisfied;
    }

    /**
     * 执行当前Operation
     */
    public final void execute() {
        // Same guard as in isSatisfied, so an operation built from null arguments is a no-op.
        if (operationType == null || groupKey == null) {
            return;
        }
        switch (operationType) {
            case ADD:
                KVStoreGroupStore.addItems(groupKey, items);
                break;
            case DELETE:
                KVStoreGroupStore.removeItems(groupKey, items);
                break;
            case CLEAR:
                KVStoreGroupStore.clear(groupKey);
                break;
            case REPLACE:
                KVStoreGroupStore.replaceItems(groupKey, items);
                break;
            default:
                break;
        }
    }
}
