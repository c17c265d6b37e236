/*
 * Carries one page of query rows with the page number and size asked for and the count of every
 * row the query matches. QueryByPage fills it, and it is Serializable so it can be passed to
 * callers.
 */
package ralbero.utils.sql;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One page of rows of a SQL query, with the count of all its rows.
 */
public class PageVo implements Serializable {

    /**
     * Counts every row of the query, not just those on this page; it is long because the count
     * query reads a Long.
     */
    private long total;

    private int pageNum;

    private int pageSize;

    /**
     * Each map is one row from column label to value, in the order the query returned them.
     */
    private List<Map<String, Object>> rows;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public void setRows(List<Map<String, Object>> rows) {
        this.rows = rows;
    }
}
