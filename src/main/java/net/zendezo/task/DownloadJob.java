package net.zendezo.task;

import android.content.Context;

import java.io.File;

import net.zendezo.DownloadConfig;
import net.solvarix.action.DeleteHandler;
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
    private StateHandler httpStep;
    private FileValidator listener;
    private DownloadWorker worker;
    private InitHandler queueStep;
    private PendingHandler dataStep;
    private ProgressHandler fileStep;
    private FileCheckHandler listStep;
    private ErrorHandler pauseStep;
    private DeleteHandler cancelStep;
    private ExistingHandler checkStep;
    private DownloadingHandler finishStep;

    public DownloadJob(Context context, DownloadTask task, FileValidator listener, TaskListener callbacks) {
        this.context = context.getApplicationContext();
        this.task = task;
        ensureParent(task.getTempFile());
        File file = new File(task.getTempFile().getPath() + DownloadConfig.SUFFIX);
        task.setTargetFile(file);
        this.listener = listener;
        this.callbacks = callbacks;
        long downloadedBytes = 0L;
        if (task.getTargetFile().length() > 0) {
            downloadedBytes = task.getTargetFile().length();
        }
        this.worker = new DownloadWorker(this.context, task.getUrl(), downloadedBytes, task.getTargetFile(), task.getTempFile());
    }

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

    private synchronized StateHandler getDataStep() {
        if (this.queueStep == null) {
            this.queueStep = new InitHandler();
        }
        return this.queueStep;
    }

    private synchronized StateHandler getDataCheckStep() {
        if (this.dataStep == null) {
            this.dataStep = new PendingHandler();
        }
        return this.dataStep;
    }

    private synchronized StateHandler getFileStep() {
        if (this.fileStep == null) {
            this.fileStep = new ProgressHandler();
        }
        return this.fileStep;
    }

    private synchronized StateHandler getListStep() {
        if (this.listStep == null) {
            this.listStep = new FileCheckHandler();
        }
        return this.listStep;
    }

    private synchronized StateHandler getPauseStep() {
        if (this.pauseStep == null) {
            this.pauseStep = new ErrorHandler();
        }
        return this.pauseStep;
    }

    private synchronized StateHandler getCancelStep() {
        if (this.cancelStep == null) {
            this.cancelStep = new DeleteHandler();
        }
        return this.cancelStep;
    }

    private synchronized StateHandler getCheckStep() {
        if (this.checkStep == null) {
            this.checkStep = new ExistingHandler();
        }
        return this.checkStep;
    }

    private synchronized StateHandler getFinishStep() {
        if (this.finishStep == null) {
            this.finishStep = new DownloadingHandler();
        }
        return this.finishStep;
    }

    // Switches to the handler for the given step id and runs it unless it is already current.
    public void startStep(int id) {
        if (this.httpStep != null && this.httpStep.equals(id)) {
        }
        StateHandler new_step = null;
        switch (id) {
            case 100:
                new_step = getDataStep();
                break;
            case 101:
                new_step = getDataCheckStep();
                break;
            case 102:
                new_step = getFileStep();
                break;
            case 103:
                new_step = getListStep();
                break;
            case 104:
                new_step = getPauseStep();
                break;
            case 105:
                new_step = getCheckStep();
                break;
            case 106:
                new_step = getFinishStep();
                break;
            case 107:
                new_step = getCancelStep();
                break;
        }
        if (!(new_step == null || new_step.equals(this.httpStep))) {
            this.httpStep = new_step;
            this.httpStep.handle(this.context, this, this.task, this.callbacks);
        }
    }

    public boolean start() {
        try {
            if (this.worker == null) {
                long downloadedBytes = 0L;
                if (task.getTargetFile().length() > 0) {
                    downloadedBytes = task.getTargetFile().length();
                }
                this.worker = new DownloadWorker(this.context, task.getUrl(), downloadedBytes, task.getTargetFile(), task.getTempFile());
            }
            TaskRunner.execute(this.worker);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public boolean isRecent() {
        try {
            if (getFile() == null) {
                return false;
            }
            if (getFile().exists()) {
                if (System.currentTimeMillis() - getFile().lastModified() < 16000L) {
                    return true;
                }
                return false;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    public File getTempFile() {
        return this.task.getTempFile();
    }

    public File getFile() {
        return this.task.getTargetFile();
    }

    public DownloadTask getTask() {
        return this.task;
    }

    public FileValidator getListener() {
        return this.listener;
    }

    public DownloadWorker getWorker() {
        return this.worker;
    }

    @Override
    public void run() {
        try {
            startStep(100);
        } catch (Throwable t) {
        }
    }

    @Override
    public int hashCode() {
        if (this.task != null) {
            return this.task.hashCode();
        }
        return super.hashCode();
    }
}
