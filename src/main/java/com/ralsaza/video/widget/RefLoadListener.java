package com.ralsaza.video.widget;

/**
 * Implementers supply both callbacks: one to refresh, one to load more.
 */
public interface RefLoadListener {
    /**
    * @Title: onRefresh
    * @Description: 刷新方法，需要子类实现 
    */ 
    public void onRefresh();
    /**
    * @Title: onLoadMore
    * @Description: 加载更多方法，需要子类实现 
    */ 
    public void onLoadMore();
}
