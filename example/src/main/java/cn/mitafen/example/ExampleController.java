/*
 * Shows the library in use through REST endpoints. Both greet and convert build the same
 * Result4Handle. Greet also records an operation log, and its result is converted by type through
 * @ResultConversionAuto, while convert names its converter explicitly. Backup and restore pass
 * request arrays or a path into DataBaseProcessor and return its results as they are. The declared
 * WebResult return type must be able to hold the JsonResult the aspects put in place of the
 * handle.
 */
package cn.mitafen.example;

import cn.mitafen.library.basic.vo.WebResult;
import cn.mitafen.library.basic.vo.service.Result4Handle;
import cn.mitafen.library.module.database.processor.DataBaseProcessor;
import cn.mitafen.library.module.database.vo.BackupParameters;
import cn.mitafen.library.module.database.vo.BackupResult;
import cn.mitafen.library.module.database.vo.RestoreParameters;
import cn.mitafen.library.module.database.vo.RestoreResult;
import cn.mitafen.library.module.logger.annotation.OperateLog;
import cn.mitafen.library.module.resultconversion.annotation.ResultConversion;
import cn.mitafen.library.module.resultconversion.annotation.ResultConversionAuto;
import cn.mitafen.library.module.resultconversion.converter.Result4Handle2JsonResultConverter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例接口
 */
@RestController
public class ExampleController {

    @Autowired
    private DataBaseProcessor dataBaseProcessor;

    /**
     * 记录操作日志，并自动把 Result4Handle 转为 JsonResult(返回类型须能容纳 JsonResult)
     */
    @GetMapping("/greet")
    @OperateLog(operationContent = "问候 ${0}", operationModuleNo = 1, operationModuleName = "示例",
            operationTypeNo = 1, operationTypeName = "问候")
    @ResultConversionAuto
    public WebResult greet(String name, boolean success) {
        // For name "tom" and success true, the response carries result 200 and data "你好，tom".
        return handle(name, success);
    }

    /**
     * 使用指定的结果转换器
     */
    @GetMapping("/convert")
    @ResultConversion(resultConverter = Result4Handle2JsonResultConverter.class)
    public WebResult convert(String name, boolean success) {
        // For a failure, the converter keeps the handle's message, so "tom" yields result 500 and
        // message "没有 tom".
        return handle(name, success);
    }

    @PostMapping("/backup")
    public BackupResult backup(String[] databases, String[] ignoreTables) {
        BackupParameters parameters = new BackupParameters();
        parameters.setDatabases(databases);
        parameters.setIgnoreTableList(ignoreTables);
        // No conversion annotation applies here, so the BackupResult is serialized as it is, with
        // its own resultCode field.
        return dataBaseProcessor.backup(parameters);
    }

    @PostMapping("/restore")
    public RestoreResult restore(String file) {
        RestoreParameters parameters = new RestoreParameters();
        parameters.setRestoreFileRelativePath(file);
        // The path is passed on as given. A file that does not exist answers with resultCode FAIL
        // rather than an error status.
        return dataBaseProcessor.restore(parameters);
    }

    private Result4Handle handle(String name, boolean success) {
        Result4Handle result = new Result4Handle();
        result.setSuccess(success);
        // The message is left null on success so the converter supplies the default success text;
        // on failure it names the missing entry.
        result.setMessage(success ? null : "没有 " + name);
        result.setData("你好，" + name);
        return result;
    }
}
