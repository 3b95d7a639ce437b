/*
 * Runs one download task as a chain of steps and owns the worker that moves the bytes. The
 * constructor creates the cache file's folder, points the task at a temp file beside the cache
 * file and builds a DownloadWorker that resumes from the temp file's current length. When
 * TaskRunner runs the job it enters step 100. startStep maps ids 100 to 107 to lazily made
 * StateHandler objects and calls handle with the context, this job, the task and the listener.
 * Through this job a handler can reach startStep, start and the getters for files, validator and
 * worker.
 */
package net.zendezo.task;

import android.content.Context;

import java.io.File;

import net.zendezo.DownloadConfig;
import net.solvarix.action.CancelHandler;
import net.solvarix.action.DownloadingHandler;
import net.solvarix.action.ErrorHandler;
import net.solvarix.action.ExistingHandler;
import net.solvarix.action.FileCheckHandler;
import net.solvarix.action.InitHandler;
import net.solvarix.action.PendingHandler;
import net.solvarix.action.ProgressHandler;
import net.solvarix.action.StateHandler;
import net.solvarix.listener.FileValidator;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;

public class DownloadJob implements Runnable {

    private Context context;
    private DownloadTask task;
    private TaskListener callbacks;
    /**
     * The handler last entered through startStep; null until the first step.
     */
    private StateHandler currentStep;
    private FileValidator validator;
    private DownloadWorker worker;
    private InitHandler initStep;
    private PendingHandler pendingStep;
    private ProgressHandler progressStep;
    private FileCheckHandler fileCheckStep;
    private ErrorHandler errorStep;
    private CancelHandler cancelStep;
    private ExistingHandler existingStep;
    private DownloadingHandler downloadingStep;

    /**
     * Needs a non-null context and a task with a cache file. Only the application context is kept,
     * which outlives any activity that passed it.
     */
    public DownloadJob(Context context, DownloadTask task, FileValidator validator, TaskListener callbacks) {
        this.context = context.getApplicationContext();
        this.task = task;
        ensureParent(task.getCacheFile());
        // The temp path is the cache path with DownloadConfig.SUFFIX appended, in the same folder.
        // Bytes land there first, and the worker renames the file to the cache file once the fetch
        // reports it complete.
        File file = new File(task.getCacheFile().getPath() + DownloadConfig.SUFFIX);
        task.setTempFile(file);
        this.validator = validator;
        this.callbacks = callbacks;
        // This is the resume offset. File.length gives 0 for a missing file, so a fresh download
        // starts at 0. A 4096-byte temp file makes the fetcher ask for bytes from 4096 on.
        long downloadedBytes = 0L;
        if (task.getTempFile().length() > 0) {
            downloadedBytes = task.getTempFile().length();
        }
        this.worker = new DownloadWorker(this.context, task.getUrl(), downloadedBytes, task.getTempFile(), task.getCacheFile());
    }

    /**
     * Creates the missing parent folders of file. It does nothing when the file already exists or
     * has no parent, and it ignores a failed mkdirs or any error.
     */
    private void ensureParent(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.exists()) {
                return;
            }
            File parent = file.getParentFile();
            if (parent == null) {
                return;
            }
            if (!parent.exists()) {
                parent.mkdirs();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Each step getter makes its handler once per job under the job's lock and then returns that
     * same object, so startStep compares a step against the current one by the handler object.
     */
    private synchronized StateHandler getInitStep() {
        if (this.initStep == null) {
            this.initStep = new InitHandler();
        }
        return this.initStep;
    }

    private synchronized StateHandler getPendingStep() {
        if (this.pendingStep == null) {
            this.pendingStep = new PendingHandler();
        }
        return this.pendingStep;
    }

    private synchronized StateHandler getProgressStep() {
        if (this.progressStep == null) {
            this.progressStep = new ProgressHandler();
        }
        return this.progressStep;
    }

    private synchronized StateHandler getFileCheckStep() {
        if (this.fileCheckStep == null) {
            this.fileCheckStep = new FileCheckHandler();
        }
        return this.fileCheckStep;
    }

    private synchronized StateHandler getErrorStep() {
        if (this.errorStep == null) {
            this.errorStep = new ErrorHandler();
        }
        return this.errorStep;
    }

    private synchronized StateHandler getCancelStep() {
        if (this.cancelStep == null) {
            this.cancelStep = new CancelHandler();
        }
        return this.cancelStep;
    }

    private synchronized StateHandler getExistingStep() {
        if (this.existingStep == null) {
            this.existingStep = new ExistingHandler();
        }
        return this.existingStep;
    }

    private synchronized StateHandler getDownloadingStep() {
        if (this.downloadingStep == null) {
            this.downloadingStep = new DownloadingHandler();
        }
        return this.downloadingStep;
    }

    // Switches to the handler for the given step id and runs it unless it is already current.
    public void startStep(int id) {
        if (this.currentStep != null && this.currentStep.equals(id)) {
        }
        // An id outside 100 to 107 leaves newStep null, and nothing runs.
        StateHandler newStep = null;
        switch (id) {
            case 100:
                newStep = getInitStep();
                break;
            case 101:
                newStep = getPendingStep();
                break;
            case 102:
                newStep = getProgressStep();
                break;
            case 103:
                newStep = getFileCheckStep();
                break;
            case 104:
                newStep = getErrorStep();
                break;
            case 105:
                newStep = getExistingStep();
                break;
            case 106:
                newStep = getDownloadingStep();
                break;
            case 107:
                newStep = getCancelStep();
                break;
        }
        // currentStep is set before handle runs, on the calling thread. A handler that asks from
        // inside handle for its own id is therefore not entered again.
        if (!(newStep == null || newStep.equals(this.currentStep))) {
            this.currentStep = newStep;
            this.currentStep.handle(this.context, this, this.task, this.callbacks);
        }
    }

    /**
     * Submits the worker to TaskRunner, building one first only if none exists, and returns false
     * if that throws. The offset comes from the temp file length at the moment the worker is
     * built.
     */
    public boolean start() {
        try {
            if (this.worker == null) {
                long downloadedBytes = 0L;
                if (task.getTempFile().length() > 0) {
                    downloadedBytes = task.getTempFile().length();
                }
                this.worker = new DownloadWorker(this.context, task.getUrl(), downloadedBytes, task.getTempFile(), task.getCacheFile());
            }
            TaskRunner.execute(this.worker);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    /**
     * True only when the temp file exists and was modified less than 16000 ms ago. A file touched
     * 10 s ago gives true and one touched 20 s ago gives false. Any error gives false.
     */
    public boolean isRecent() {
        try {
            if (getTempFile() == null) {
                return false;
            }
            if (getTempFile().exists()) {
                if (System.currentTimeMillis() - getTempFile().lastModified() < 16000L) {
                    return true;
                }
                return false;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    public File getCacheFile() {
        return this.task.getCacheFile();
    }

    public File getTempFile() {
        return this.task.getTempFile();
    }

    public DownloadTask getTask() {
        return this.task;
    }

    public FileValidator getValidator() {
        return this.validator;
    }

    public DownloadWorker getWorker() {
        return this.worker;
    }

    /**
     * Entry point for TaskRunner. It only enters the init step, and anything the step chain throws
     * on this thread is swallowed.
     */
    @Override
    public void run() {
        try {
            startStep(100);
        } catch (Throwable t) {
        }
    }

    /**
     * Hashes the same as its task, falling back to the identity hash when there is no task.
     */
    @Override
    public int hashCode() {
        if (this.task != null) {
            return this.task.hashCode();
        }
        return super.hashCode();
    }
}
