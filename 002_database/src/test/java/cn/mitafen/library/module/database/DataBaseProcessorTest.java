/*
 * Integration tests of DataBaseProcessor against a live database. Each test recreates a small
 * schema through the mysql client; the main case backs it up with one table excluded, drops a
 * table and restores it from the dump. The failure cases cover a missing restore file, a wrong
 * password in a second application context and an unsupported operating-system name. All of these
 * must come back as FAIL results instead of thrown exceptions.
 */
package cn.mitafen.library.module.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mitafen.library.module.database.processor.DataBaseProcessor;
import cn.mitafen.library.module.database.vo.BackupParameters;
import cn.mitafen.library.module.database.vo.BackupResult;
import cn.mitafen.library.module.database.vo.BackupResultCode;
import cn.mitafen.library.module.database.vo.RestoreParameters;
import cn.mitafen.library.module.database.vo.RestoreResult;
import cn.mitafen.library.module.database.vo.RestoreResultCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Needs the local MariaDB and account that .ci/run sets up.
 */
@SpringBootTest
class DataBaseProcessorTest {

    /**
     * Nested configuration used by the test context. failuresAreReported also starts it again as a
     * separate context with an overridden property; scanning the library root picks up the
     * processor and its properties.
     */
    @SpringBootApplication(scanBasePackages = "cn.mitafen.library")
    static class TestApplication {
    }

    @Autowired
    private DataBaseProcessor processor;

    /**
     * Runs one statement batch with the mysql client, with -N dropping column headers. Stderr is
     * merged into the output so a failure message shows in the assertion. Returns the trimmed
     * output, e.g. "2" for a row count.
     */
    private static String sql(String statement) throws Exception {
        Process process = new ProcessBuilder("mysql", "-ulibrary", "--password=library", "-hlocalhost", "-N", "-e",
                statement).redirectErrorStream(true).start();
        String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8).trim();
        // The output is read to the end before waiting, so the child cannot stall on a full pipe
        // while waitFor blocks.
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    @BeforeEach
    void createDatabase() throws Exception {
        // Fresh schema for each test: kept holds two rows for the restore check to count, and
        // ignored exists only to prove that the exclusion list works.
        sql("DROP DATABASE IF EXISTS library_test; CREATE DATABASE library_test;"
                + " CREATE TABLE library_test.kept (id INT); INSERT INTO library_test.kept VALUES (1), (2);"
                + " CREATE TABLE library_test.ignored (id INT);");
    }

    private BackupResult backup(DataBaseProcessor dataBaseProcessor) {
        BackupParameters parameters = new BackupParameters();
        parameters.setDatabases(new String[]{"library_test"});
        // Tables to skip are named as database.table.
        parameters.setIgnoreTableList(new String[]{"library_test.ignored"});
        return dataBaseProcessor.backup(parameters);
    }

    @Test
    void backupThenRestore() throws Exception {
        BackupResult backupResult = backup(processor);
        assertEquals(BackupResultCode.SUCCESS, backupResult.getResultCode(), backupResult.getMessage());
        File file = new File(backupResult.getBackupPath());
        // The returned path is relative to the working directory and lies under target/backup,
        // which ties this check to the test configuration.
        assertTrue(backupResult.getBackupPath().startsWith("target/backup"));
        String dump = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(dump.contains("CREATE TABLE `kept`"));
        // The backticked name being absent shows that the ignored table's definition was skipped,
        // not only its rows.
        assertFalse(dump.contains("`ignored`"));

        // Drops the table so that a count of 2 afterwards can only come from the restore.
        sql("DROP TABLE library_test.kept");
        AtomicReference<RestoreResult> handled = new AtomicReference<>();
        RestoreParameters parameters = new RestoreParameters();
        parameters.setRestoreFileRelativePath(backupResult.getBackupRelativePath());
        // The handler must receive the very object that restore returns, which assertSame checks
        // below.
        parameters.setResultHandler(handled::set);
        RestoreResult restoreResult = processor.restore(parameters);

        assertEquals(RestoreResultCode.SUCCESS, restoreResult.getResultCode(), restoreResult.getMessage());
        assertSame(restoreResult, handled.get());
        assertEquals("2", sql("SELECT COUNT(*) FROM library_test.kept"));
    }

    @Test
    void failuresAreReported() {
        RestoreParameters parameters = new RestoreParameters();
        // A relative path to a file that does not exist must yield FAIL.
        parameters.setRestoreFileRelativePath("/missing.sql");
        assertEquals(RestoreResultCode.FAIL, processor.restore(parameters).getResultCode());

        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(TestApplication.class)
                .web(WebApplicationType.NONE).run("--library.database.mysqlSimpleControl.password=wrong")) {
            BackupResult result = backup(context.getBean(DataBaseProcessor.class));
            assertEquals(BackupResultCode.FAIL, result.getResultCode());
            assertTrue(result.getMessage().contains("Access denied"), result.getMessage());
        }
    }

    @Test
    void unsupportedSystemIsReportedAsFailure() {
        String osName = System.getProperty("os.name");
        // os.name is process-wide, so the finally block restores it even when an assertion fails.
        // Restore with empty parameters must still report FAIL.
        System.setProperty("os.name", "Mac OS X");
        try {
            assertEquals(BackupResultCode.FAIL, backup(processor).getResultCode());
            assertEquals(RestoreResultCode.FAIL, processor.restore(new RestoreParameters()).getResultCode());
        } finally {
            System.setProperty("os.name", osName);
        }
    }
}
