/*
 * Supplies a generic ViewPager adapter that holds a list of items and calls notifyDataSetChanged
 * after every change that is applied. instantiateItem hands off to the subclass's createItem.
 * destroyItem casts the page object to a View and removes it, and isViewFromObject compares the
 * view with that object. createItem must therefore add a View to the container and return that
 * same View.
 */
package com.mivonor.duoshoubang.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/*
* ViewPager基础适配器
* */
public abstract class GLBasePagerAdapter<E> extends PagerAdapter {


    /* 上下文*/
    protected Context mContext = null;

    /* 布局解析器*/
    protected LayoutInflater mInflater = null;

    /* 对象记录集*/
    protected List<E> list = null;

    /* 点击事件*/
    protected OnItemClickListener listener = null;

    public GLBasePagerAdapter(Context context) {
        this(context, null);
    }

    public GLBasePagerAdapter(Context context, List<E> list) {
        this(context, list, null);
    }

    public GLBasePagerAdapter(Context context, List<E> list, OnItemClickListener listener) {
        this.mContext = context;
        // A null argument becomes an empty list, and setList ignores null, so list is non-null
        // after construction.
        this.list = list != null ? list : new ArrayList<E>();
        this.mInflater = LayoutInflater.from(this.mContext);
        this.listener = listener;

    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The tab image of a page for SlidingTabLayout; 0 shows none.
     */
    public int getPageTitleImage(int position) {
        // Returning 0 means the page's tab shows no image.
        return 0;
    }

    /**
     * 获取记录集
     *
     * @return 返回记录集
     */
    public List<E> getList() {
        return list;
    }


    /**
     * 设置新的持有对象列表
     *
     * @param list 新的持有对象列表
     */
    public void setList(List<E> list) {
        // A null argument makes no change and no notify; a non-null list is stored by reference,
        // so the caller's later edits to it change what the pager shows.
        if (list == null || this.list == null) {
            return;
        }
        // 重写
        this.list = list;
        // 提示数据集已改变
        notifyDataSetChanged();

    }


    /**
     * 追加一条数据
     *
     * @param t 新的持有对象
     */
    public void append(E t) {
        if (t == null || list == null) {
            return;
        }
        // 追加
        list.add(t);
        // 提示数据集已改变
        notifyDataSetChanged();


    }

    /**
     * @param collection 新的持有对象列表
     */
    public void addAll(List<E> collection) {
        // A null or empty collection makes no change and does not notify.
        if (collection == null || collection.size() <= 0 || list == null) {
            return;
        }
        // 追加
        list.addAll(collection);
        // 提示数据集已改变
        notifyDataSetChanged();
    }


    /**
     * 移除一个数据
     *
     * @param position 索引
     */
    public void remove(int position) {
        // position goes straight to List.remove, which throws IndexOutOfBoundsException outside
        // 0..size-1; only getItem checks the range.
        if (list == null) {
            return;
        }
        // 移除
        list.remove(position);
        // 提示数据集已改变
        notifyDataSetChanged();
    }


    /**
     * 清空列表
     */
    public void clear() {
        if (list == null) {
            return;
        }
        // 清空
        list.clear();
        // 提示数据集已改变
        notifyDataSetChanged();

    }


    /**
     * 数据总数
     *
     * @return 返回列表数据总数
     */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }



    public E getItem(int position) {
        // Out-of-range positions give null; for example, with 3 items, positions -1 and 3 both
        // return null.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its view itself, so this is true only when object is the View that
        // createItem returned.
        return view.equals(object);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return createItem(container, position);
    }



    /**
     * Called from instantiateItem; the returned object is later cast to View by destroyItem.
     */
    public abstract Object createItem(ViewGroup container, final int position);

    /**
     * 获取指定位置的标题
     */
    public CharSequence getItemTitle(int position) {
        return null;
    }


}
