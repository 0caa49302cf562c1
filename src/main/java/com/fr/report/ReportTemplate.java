package com.fr.report;

import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.io.ReportExportAttr;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;

import java.util.Iterator;
import java.util.Map;

/**
 * 报表模板接口
 */
public interface ReportTemplate extends XMLable {

    /**
     * 参数列表
     */
    Parameter[] getParameters();

    /**
     * 用指定参数执行报表
     * @param parameterMap 参数
     */
    ReportTemplate execute(Map parameterMap);

    /**
     * 用指定参数执行将来用以写入的报表
     * @param parameterMap 参数
     */
    ReportTemplate execute4Write(Map parameterMap);

    /**
     * 用指定参数执行将来用以显示表单的报表
     * @param parameterMap 参数
     */
    ReportTemplate execute4Form(Map parameterMap);

    /**
     * 生成当前报表的页面迭代器
     */
    PageIterator generateReportPageIterator();

    /**
     * The Calculator returned here, built from the parameter map, is the one that recalculate
     * expects. Call this first, then pass its result on.
     */
    Calculator prepare4Recalculate(Map parameterMap);

    /**
     * Takes the Calculator obtained from prepare4Recalculate for this template.
     */
    void recalculate(Calculator calculator);

    /**
     * 返回数据表的名字的迭代
     *
     * @return 数据表的名字的迭代
     */
    Iterator getTableDataNameIterator();

    /**
     * 返回指定名字的数据表
     *
     * @param name 数据表名字
     * @return 数据表
     */
    TableData getTableData(String name);

    /**
     * 为指定名字的数据表赋值
     *
     * @param name 数据表名字
     * @param td   数据表
     */
    void putTableData(String name, TableData td);

    /**
     * 修改原名为name1的数据表名
     *
     * @param name1 旧表名
     * @param name2 新表名
     * @return 修改成功与否的标志
     */
    boolean renameTableData(String name1, String name2);

    /**
     * 刪除指定名称的报表数据
     *
     * @param name 表名
     */
    void removeTableData(String name);

    /**
     * 删除所有数据
     */
    void clearAllTableData();

    /**
     * 获得报表设置
     */
    ReportSettings getReportSettings();

    /**
     * 设置报表设置
     * @param rs 报表设置
     */
    void setReportSettings(ReportSettings rs);

    /**
     * 获得报表导出属性
     */
    ReportExportAttr getReportExportAttr();

    /**
     * 设置报表导出属性
     * @param rea 报表导出属性
     */
    void setReportExportAttr(ReportExportAttr rea);

    /**
     * 获得报表页面信息
     */
    ReportPageAttr getReportPageAttr();

    /**
     * 设置报表页面信息
     * @param rpa 报表页面信息
     */
    void setReportPageAttr(ReportPageAttr rpa);

    /**
     * 获得网页报表信息
     */
    ReportWebAttr getReportWebAttr();

    /**
     * 设置网页报表信息
     * @param rwa 网页报表信息
     */
    void setReportWebAttr(ReportWebAttr rwa);

    /**
     * 获取报表参数属性
     */
    ReportParameterAttr getReportParameterAttr();

    /**
     * 设置报表参数属性
     * @param rpa 报表参数属性
     */
    void setReportParameterAttr(ReportParameterAttr rpa);

    /**
     * 根据类型查找页眉
     *
     * @param type 页眉类型
     * @return HF
     */
    ReportHF getHeader(int type);

    /**
     * 根据类型查找页脚
     *
     * @param type 页脚类型
     * @return HF
     */
    ReportHF getFooter(int type);

    /**
     * @param type 页眉类型
     * @param header  页眉
     */
    void setHeader(int type, ReportHF header);

    /**
     * @param type 页脚类型
     * @param footer  页脚
     */
    void setFooter(int type, ReportHF footer);
}
