/*
 * Backs up and restores MySQL databases by running the mysqldump and mysql client programs as
 * child processes, with connection settings and the backup directory injected from
 * dataBaseProperties. backup builds a mysqldump argument list that writes to a timestamped .sql
 * file under fileBasePath. restore runs mysql with a file under the same directory as its standard
 * input. Both read the process's stderr, wait for it to exit, and judge success only by scanning
 * that text in parseOutputString. restore also passes its result to an optional caller-supplied
 * handler.
 */
package cn.mitafen.library.module.database.processor;

import cn.mitafen.library.basic.tools.ArrayTools;
import cn.mitafen.library.basic.tools.CommonTools;
import cn.mitafen.library.basic.tools.DateFormatTools;
import cn.mitafen.library.basic.tools.DateTimeTools;
import cn.mitafen.library.basic.tools.StringTools;
import cn.mitafen.library.module.database.vo.BackupParameters;
import cn.mitafen.library.module.database.vo.BackupResult;
import cn.mitafen.library.module.database.vo.BackupResultCode;
import cn.mitafen.library.module.database.vo.RestoreParameters;
import cn.mitafen.library.module.database.vo.RestoreResult;
import cn.mitafen.library.module.database.vo.RestoreResultCode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class MysqlSimpleDataBaseProcessorImpl implements DataBaseProcessor
{
    private static final Logger log = LoggerFactory.getLogger(MysqlSimpleDataBaseProcessorImpl.class);

    /**
     * Prefix put directly before the program name with no separator added, so a value like
     * "/usr/bin/" gives "/usr/bin/mysqldump". When null, the bare name is looked up on the PATH.
     */
    @Value("#{dataBaseProperties.mysqlSimpleControl.commandBasePath}")
    private String commandBasePath;

    @Value("#{dataBaseProperties.mysqlSimpleControl.fileBasePath}")
    private String  fileBasePath;
    @Value("#{dataBaseProperties.mysqlSimpleControl.username}")
    private String  username;
    @Value("#{dataBaseProperties.mysqlSimpleControl.password}")
    private String  password;
    @Value("#{dataBaseProperties.mysqlSimpleControl.host}")
    private String  host;
    @Value("#{dataBaseProperties.mysqlSimpleControl.port}")
    private String  port;

    private static final String SEPARATOR_CHAR = File.separator;
    private static final String BLANK_SPACE    = " ";

    /**
     * Runs once after injection. Only fileBasePath, username and password are required;
     * commandBasePath, host and port may be null and are then left out of the command. The backup
     * directory is created here so that mysqldump -r can write into it.
     */
    @PostConstruct
    private void init()
    {
        Assert.notNull(fileBasePath, "配置参数[ library.database.mysqlSimpleControl.fileBasePath ]备份文件根目录不能为空");
        Assert.notNull(username, "配置参数[ library.database.mysqlSimpleControl.username ]数据库登录用户名不能为空");
        Assert.notNull(password, "配置参数[ library.database.mysqlSimpleControl.password ]数据库登录密码不能为空");
        File file = new File(fileBasePath);
        if (!file.exists())
        {
            log.debug("不存在备份目录，新建备份目录[ {} ]", fileBasePath);
            file.mkdirs();
        }
    }


    /**
     * The arguments are added in a fixed order: program, credentials, optional host and port,
     * --databases with its names, ignore-table options, then -r and the output path.
     */
    @Override
    public BackupResult backup(BackupParameters parameters)
    {
        BackupResult backupResult = new BackupResult();
        List<String> command = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        if (CommonTools.isNotNull(commandBasePath))
        {
            sb.append(commandBasePath);
        }
        sb.append("mysqldump");
        command.add(sb.toString());

        command.add("-u" + username);
        command.add("--password=" + password);
        if (CommonTools.isNotNull(host))
        {
            command.add("-h" + host);
        }
        if (CommonTools.isNotNull(port))
        {
            command.add("-P" + port);
        }

        command.add("--databases");
        //备份的数据库
        String[] databases = parameters.getDatabases();
        for (String database : databases)
        {
            command.add(database);
        }

        String[] ignoreTableList = parameters.getIgnoreTableList();
        //忽略的数据表
        if (ArrayTools.isNotEmpty(ignoreTableList))
        {
            for (String ignoreTable : ignoreTableList)
            {
                // Each entry must be a database-qualified name such as "shop.log".
                command.add("--ignore-table=" + ignoreTable);
            }
        }
        command.add("-r");
        String timeIdentification = getTimeStr();

        String backupFileName = parameters.getBackupFileName();
        if (StringTools.isEmpty(backupFileName))
        {
            // With no file name given, the first database name is used, e.g. "shop".
            backupFileName = databases[0];
        }
        String backupRelativePath;
        // The relative path starts with a separator only when the base lacks one, so the joined
        // path has exactly one. With base "/data/backup", name "shop" and time T, the relative
        // path is "/shop_T.sql" and the full path is "/data/backup/shop_T.sql".
        if (fileBasePath.endsWith(SEPARATOR_CHAR))
        {
            backupRelativePath = backupFileName + "_" + timeIdentification + ".sql";
        }
        else
        {
            backupRelativePath = SEPARATOR_CHAR + backupFileName + "_" + timeIdentification + ".sql";
        }

        String backupPath = fileBasePath + backupRelativePath;
        command.add(backupPath);
        String backupStatement = String.join(BLANK_SPACE, command);
        // 日志中不输出数据库密码
        log.info("备份语句：{}", backupStatement.replace("--password=" + password, "--password=******"));
        try
        {
            Process process = execute(command, null);
            // stderr is read to its end before waitFor so the child cannot stall on a full pipe.
            // The dump itself goes to the file through -r, not to stdout.
            String printStr = IOUtils.toString(process.getErrorStream());
            // 等待进程结束并关闭其管道
            process.waitFor();
            IOUtils.closeQuietly(process.getOutputStream(), process.getInputStream(), process.getErrorStream());
            backupResult.setMessage(printStr);
            // Success depends on the stderr text alone; the exit code is not checked.
            boolean result = parseOutputString(printStr, Operation.BACKUPS);
            if (result)
            {
                backupResult.setResultCode(BackupResultCode.SUCCESS);
                backupResult.setBackupPath(backupPath);
                backupResult.setTimeIdentification(timeIdentification);
                backupResult.setBackupRelativePath(backupRelativePath);
                // This equals backupRelativePath without a leading separator.
                backupResult.setBackupFileName(backupFileName + "_" + timeIdentification + ".sql");
            }
            else
            {
                backupResult.setResultCode(BackupResultCode.FAIL);
            }

            return backupResult;
        }
        catch (IOException | InterruptedException e)
        {
            // Failures to start or wait for the process become a FAIL result with the exception
            // text. No exception reaches the caller.
            backupResult.setResultCode(BackupResultCode.FAIL);
            backupResult.setMessage(e.getMessage());
            return backupResult;
        }
    }


    /**
     * Sends no database name. The SQL file must select its own databases, which a dump made with
     * --databases does by including CREATE DATABASE and USE statements.
     */
    @Override
    public RestoreResult restore(RestoreParameters parameters)
    {
        RestoreResult restoreResult = new RestoreResult();
        List<String> command = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        if (CommonTools.isNotNull(commandBasePath))
        {
            sb.append(commandBasePath);
        }
        sb.append("mysql");
        command.add(sb.toString());
        command.add("-u" + username);
        command.add("--password=" + password);
        if (CommonTools.isNotNull(host))
        {
            command.add("-h" + host);
        }
        if (CommonTools.isNotNull(port))
        {
            command.add("-P" + port);
        }

        // Joined to fileBasePath with no separator added, so the value must match what backup
        // returns as backupRelativePath, e.g. "/shop_T.sql".
        String restorePath = fileBasePath + parameters.getRestoreFileRelativePath();
        // The "<" form is only for the log. The file is actually fed to mysql through
        // ProcessBuilder input redirection in execute.
        String restoreStatement = String.join(BLANK_SPACE, command) + BLANK_SPACE + "<" + BLANK_SPACE + restorePath;
        // 日志中不输出数据库密码
        log.info("还原语句：{}", restoreStatement.replace("--password=" + password, "--password=******"));

        try
        {
            Process process = execute(command, new File(restorePath));
            String printStr = IOUtils.toString(process.getErrorStream());
            // 等待进程结束并关闭其管道
            process.waitFor();
            IOUtils.closeQuietly(process.getOutputStream(), process.getInputStream(), process.getErrorStream());
            restoreResult.setMessage(printStr);
            boolean result = parseOutputString(printStr, Operation.RESTORE);
            if (result)
            {
                restoreResult.setResultCode(RestoreResultCode.SUCCESS);
            }
            else
            {
                restoreResult.setResultCode(RestoreResultCode.FAIL);
            }
            // The handler is called on both the success and the exception path, after the result
            // code and message are set.
            handleRestoreResult(parameters, restoreResult);
            return restoreResult;
        }
        catch (IOException | InterruptedException e)
        {
            restoreResult.setResultCode(RestoreResultCode.FAIL);
            restoreResult.setMessage(e.getMessage());
            handleRestoreResult(parameters, restoreResult);
            return restoreResult;
        }
    }

    /**
     * 将还原结果交给还原结果处理器(有设置时)
     */
    private void handleRestoreResult(RestoreParameters parameters, RestoreResult restoreResult)
    {
        // The handler is optional; without one, the caller only gets the returned result.
        if (CommonTools.isNotNull(parameters.getResultHandler()))
        {
            parameters.getResultHandler().accept(restoreResult);
        }
    }

    private String getTimeStr()
    {
        // Time has second resolution, so two backups with the same file name in the same second
        // get the same path.
        return DateFormatTools.format(DateTimeTools.nowDate(), "yyyy_MM_dd_HH_mm_ss");
    }


    private Process execute(String command) throws IOException
    {
        log.debug("执行命令");
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.startsWith("win"))
        {
            String[] cmdRun = {"cmd", "/c", command};
            return Runtime.getRuntime().exec(cmdRun);
        }
        else if (osName.indexOf("linux") >= 0)
        {
            String[] cmdRun = {"/bin/sh", "-c", command};
            return Runtime.getRuntime().exec(cmdRun);
        }
        return null;
    }

    /**
     * The argument list is started directly, not through a shell, so each element reaches the
     * program as one argument. Any OS whose name neither starts with "win" nor contains "linux" is
     * rejected with an IOException, which the callers turn into a FAIL result.
     */
    private Process execute(List<String> command, File input) throws IOException
    {
        log.debug("执行命令");
        String osName = System.getProperty("os.name").toLowerCase();
        if (!osName.startsWith("win") && osName.indexOf("linux") < 0)
        {
            throw new IOException("不支持的操作系统：" + osName);
        }
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        if (input != null)
        {
            // Only restore passes a file; it becomes the child's standard input.
            processBuilder.redirectInput(input);
        }
        return processBuilder.start();
    }

    private boolean parseOutputString(String outputString, Operation operation)
    {
        log.debug("解析执行命令后输出的字符串,parseOutputString(outputString --> {}, operation --> {})", outputString, operation);
        // The match is case-sensitive: "ERROR" or "error" fails, "Error" alone does not. Empty
        // output counts as success.
        if (outputString.contains("ERROR") || outputString.contains("error"))
        {
            return false;
        }
        else if (outputString.contains("Illegal use of option"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Tells the parser which operation produced the output; it appears only in the debug log.
     */
    private enum Operation
    {
        /**
         * 备份
         */
        BACKUPS,
        /**
         * 还原
         */
        RESTORE
    }


    public static void main(String[] args)
    {
        System.out.println();
        try
        {
            Process process = Runtime.getRuntime().exec(new String[]{"cmd", "/c", "mysql"});
            System.out.println(IOUtils.toString(process.getInputStream()));
            System.out.println(IOUtils.toString(process.getErrorStream()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
