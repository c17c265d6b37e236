/*
 * Runs a caller's SELECT twice through one JdbcTemplate: once wrapped in COUNT(*) for the total,
 * then with LIMIT and OFFSET appended to fetch one page, binding the same parameters both times.
 */
package ralbero.utils.sql;

import java.util.Arrays;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs a SQL query one page at a time; pageNum counts from 1.
 */
public class QueryByPage {

    private final JdbcTemplate jdbcTemplate;

    public QueryByPage(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public PageVo query(String sql, Integer pageNum, Integer pageSize, Object... params) {
        PageVo pageVo = new PageVo();
        // pageNum and pageSize are unboxed here and in the offset below, so both must be non-null.
        pageVo.setPageNum(pageNum);
        pageVo.setPageSize(pageSize);
        pageVo.setTotal(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + sql + ") t", Long.class, params));
        // A copy two slots longer leaves the caller's array for the count query unchanged; for
        // example, pageNum 3 and pageSize 10 bind LIMIT 10 OFFSET 20.
        Object[] pageParams = Arrays.copyOf(params, params.length + 2);
        pageParams[params.length] = pageSize;
        pageParams[params.length + 1] = (pageNum - 1) * pageSize;
        pageVo.setRows(jdbcTemplate.queryForList(sql + " LIMIT ? OFFSET ?", pageParams));
        return pageVo;
    }
}
