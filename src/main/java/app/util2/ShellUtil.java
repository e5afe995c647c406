/*
 * Runs shell commands in a single sh or su process and returns the exit code together with the
 * collected stdout and stderr. Commands are written one per line to the shell's input, followed by
 * exit, then the output streams are drained when requested and the process is waited on. Any
 * failure is printed and reported as exit code -1, and the streams and process are released in
 * every case.
 */
package app.util2;

import com.lorretix.hook.privacy.category.CategoryRuntime;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * linux命令
 */
public abstract class ShellUtil {

    /**
     * Output of one run; the message fields are null when output was not requested or the run
     * never got that far.
     */
    public static class CommandResult {
        public int exitCode;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 执行命令
     */
    public static CommandResult exec(String command, boolean isRoot) {
        // Runs one command and always collects its output.
        return execCommands(new String[]{command}, isRoot, true);
    }

    /**
     * 执行命令
     */
    public static CommandResult execCommands(String[] commands, boolean isRoot, boolean isGetMsg) {
        // -1 remains the result if starting, writing, reading or waiting throws.
        int result = -1;
        // Nothing to run: exit code -1 and both messages null.
        if (null == commands || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process =null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream dos =null;
        try {
            // Starts su when root is requested, otherwise sh, through CategoryRuntime.
            process = CategoryRuntime.startProcess(Runtime.getRuntime(),isRoot ? "su" : "sh");
            dos = new DataOutputStream(process.getOutputStream());

            for (String commandLine : commands) {
                // Null entries are skipped; each command is sent as one line.
                if (null != commandLine) {
                    dos.write(commandLine.getBytes());
                    dos.writeBytes("\n");
                    dos.flush();
                }
            }
            // Makes the shell end after the last command, so both readLine loops reach end of
            // stream and waitFor can return.
            dos.writeBytes("exit\n");
            dos.flush();

            // When output is not wanted the messages stay null.
            if (isGetMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();

                // Output is read while the process runs, before waiting for its exit, decoded as UTF-8.
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));

                String s;
                while ((s = successResult.readLine()) != null) {
                    // Lines are joined with no separator, so output "a\nb" becomes "ab".
                    successMsg.append(s);
                }
                // stderr is read only after stdout has ended.
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; the process is destroyed only after its streams are
            // handed to ShellCloser.
            ShellCloser.close(dos, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }

        return new CommandResult(result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }
}
