/*
 * Defines a view side and a presenter side that attaches and detaches a view of type T.
 */
package com.zalvabex.yiqu.cy.base;

public interface BaseContract {
    //视图层的一些操作
    interface ViewContract {
        void onDetachView();
        void complete();
    }

    //P部分定义的接口
    interface PresenterContract<T> {
        void attachView(T view);

        void detachView();
    }
}
