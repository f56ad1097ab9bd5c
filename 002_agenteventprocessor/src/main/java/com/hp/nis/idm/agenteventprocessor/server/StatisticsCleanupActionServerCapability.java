/*
 * Deletes all inactive session history records when the automation framework runs an action
 * descriptor whose type id and name match this capability's constants. executeAction checks the
 * descriptor, then returns early on an abort or interrupt flag, resets and stores progress, runs
 * the deletion, reports an info event and records success. Errors and runtime exceptions are
 * logged, written to the result text and posted as events. A finally block then marks progress
 * complete, stores the descriptor and notifies listeners. The remaining methods report fixed
 * values to the framework, and execution and rollback are synchronized on the instance.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.model.ActionConfiguration;
import com.hp.nis.model.ActionExecutionDescriptor;
import com.hp.nis.model.AutoBaseConfiguration;
import com.hp.nis.model.SessionHistory;
import com.procurve.netmgmt.automation.server.contrib.action.ActionExecutionException;
import com.procurve.netmgmt.automation.server.contrib.action.BaseActionServerCapability;

/**
 * This capability runs inactive session history cleanup action.
 */
public class StatisticsCleanupActionServerCapability extends BaseActionServerCapability {
    // action capability attributes
    public static final String s_contributorName = "Identity Management";

    /**
     * executeAction compares this name and s_typeUid against the descriptor's type name and id, so
     * changing either one stops matching descriptors from running.
     */
    public static final String s_typeName = "Identity Management: Session History Cleanup";

    public static final int s_typeUid = 1026;

    public static final int s_executionPriority = 10;

    @SuppressWarnings("javadoc")
    public synchronized void executeAction(ActionExecutionDescriptor aed) throws ActionExecutionException {

        System.out.println("BEGIN: executeAction, actionName " + aed.getActionName() + " ,actionTypeName "
            + aed.getActionTypeName());

        log(7, getClass().getName() + "::executeAction() - executing AED=" + aed.getDbid() + ", actionName="
            + aed.getActionName());

        // check action id and name
        if ((aed.getActionTypeId() != this.getTypeUid()) || !aed.getActionTypeName().equals(this.getTypeName())) {

            String errMsg = "unable to execute due to incorrect action type || name in AED";

            log(5, getClass().getName() + "::executeAction() - " + errMsg);

            // This is thrown before the try block, so a mismatched descriptor gets no progress
            // update, store or listener notification.
            throw new ActionExecutionException(getClass().getName() + "::executeAction() - " + errMsg + aed.getDbid());
        }

        try {
            // check abort flag
            if (aed.getAbortNow()) {
                // Returning from inside the try still runs the finally block, so an aborted run is
                // stored with progress 100 and listeners are notified.
                log(5, getClass().getName() + "::executeAction() - AbortNow flag detected, returning immediately");
                return;
            }

            // allow interrupts
            if (Thread.currentThread().isInterrupted()) {
                // isInterrupted reads the flag without clearing it, so code further up the thread
                // still sees the interrupt.
                log(5, getClass().getName() + "::executeAction() - Interrupt flag detected, returning immediately");
                return;
            }

            // init execution variables
            aed.setProgress(0);
            // The reset values are stored before the deletion, so a failed run keeps a success
            // percentage of 0.
            aed.setActionTargetSuccessPercentange(0);
            aed.store();

            // run the action
            SessionHistory.deleteAllInactive();
            // The info event is posted only after deleteAllInactive returns without throwing.
            IdmEventReporter.instance().infoEvent(IdmEventReporter.getText("STATISTICS_CLEANUP"), null);

            // Only the success path raises the percentage to 100, while both catch blocks leave
            // the 0 set earlier.
            aed.setActionTargetSuccessPercentange(100);
            aed.setActionResultText("Succeeded in running [" + aed.getActionName() + "]");

            System.out.println("END: executeAction successfully, actionName " + aed.getActionName() + " ,actionTypeName "
                + aed.getActionTypeName());
        } catch (Error ex) { // notify server-wide of errors and flag action as a failure
            // Errors are logged with their message only, while the RuntimeException branch below
            // logs the stack trace as well.
            String errMsg = "Exception occurred while executing action (" + aed.getActionName() + ") - " + ex.getMessage();

            log(5, getClass().getName() + "::executeAction() - " + ", " + errMsg);

            aed.setActionResultText("Exception in running [" + aed.getActionName() + "]");

            postActionExecutionEvent(aed, "Exception occurred in running [" + aed.getActionName() + "]");
        } catch (RuntimeException ex) { // notify server-wide of errors
                                        // and flag action as a failure
            String errMsg = "RuntimException occurred while executing action (" + aed.getActionName() + ") - "
                + ex.getMessage();

            logWithStackTrace(errMsg, ex);

            aed.setActionResultText("RuntimeException in running [" + aed.getActionName() + "]");

            postActionExecutionEvent(aed, "RuntimeException occurred in running [" + aed.getActionName() + "]");
        } finally {
            // This runs on success, on a caught failure and on the early returns, and it stores
            // the descriptor a second time with its final state.
            aed.setProgress(100);
            aed.store();

            // notify the client of the completion of the action.
            notifyListenersExecutionComplete(aed);
        }
    }

    @SuppressWarnings("javadoc")
    public Class<? extends AutoBaseConfiguration> getConfigurationModelClass() {
        return ActionConfiguration.class;
    }

    @SuppressWarnings("javadoc")
    public String getContributorComponentName() {
        return s_contributorName;
    }

    @SuppressWarnings("javadoc")
    public int getExecutionPriority() {
        return s_executionPriority;
    }

    @SuppressWarnings("javadoc")
    public String getTypeName() {
        return s_typeName;
    }

    @SuppressWarnings("javadoc")
    public int getTypeUid() {
        return s_typeUid;
    }

    @SuppressWarnings("javadoc")
    public void prepareForDeletion(AutoBaseConfiguration abc) {
        // no-op
    }

    /**
     * Returning false means the action runs without any targets.
     */
    @SuppressWarnings("javadoc")
    public boolean requiresTargets() {
        return false;
    }

    @SuppressWarnings("javadoc")
    public synchronized void rollbackAction(ActionExecutionDescriptor aed) throws ActionExecutionException {
        // Rollback only logs at level 8, because the deletion is never undone.
        log(8, getClass().getName() + "::rollbackAction() - action does not utilize rollback, returning");
    }
}
