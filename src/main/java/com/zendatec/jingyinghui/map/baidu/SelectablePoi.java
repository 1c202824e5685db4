/*
 * Pairs a PoiItem with a mutable selected flag, false when created, that PoiSelectAdapter reads to
 * show its check icon.
 */
package com.zendatec.jingyinghui.map.baidu;

import com.amap.api.services.core.PoiItem;

/**
 * 列表阶段的poi要有可以选中的状态
 */
public final class SelectablePoi {
    public PoiItem poiItem;
    public boolean selected;

    public SelectablePoi(PoiItem poiItem) {
        this.poiItem = poiItem;
        selected = false;
    }
}
