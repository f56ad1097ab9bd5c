package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.model.ActionConfiguration;
import com.hp.nis.model.ActionExecutionDescriptor;
import com.hp.nis.model.AutoBaseConfiguration;
import com.procurve.netmgmt.automation.server.contrib.action.ActionExecutionException;
import com.procurve.netmgmt.automation.server.contrib.action.BaseActionServerCapability;

import java.io.IOException;

/**
 * Automation action that runs the session manager's daily cleanup.
 */
public class DailyCleanupActionServerCapability extends
		BaseActionServerCapability
{

	/** Identity Management Contributor Name */
	public final static String s_contributorName = "Identity Management";
	public final static String s_typeName = "Identity Management: Daily Cleanup";

	/**
	 * Unique type identification
	 */
	public final static int s_typeUid = 1027;
	/**
	 * Execution priority of this action
	 */
	public final static int s_executionPriority = 10;


	/**
	 * Synchronized, so overlapping executions on one instance run one after another.
	 */
	@Override
	public synchronized void executeAction(ActionExecutionDescriptor aed)
			throws ActionExecutionException
	{
		log(7, getClass().getName() + "::executeAction() - executing AED="
				+ aed.getDbid() + ", actionName=" + aed.getActionName());

		// -- CONFIRM THAT THIS IS THE CORRECT aed (DOUBLE CHECK the action name and typeId)
		boolean isValid = ((aed.getActionTypeId() == getTypeUid()) && (aed.getActionTypeName().equals(getTypeName())));
		// The AED is rejected unless both the type id and the type name match this class.
		if (!isValid)
		{
			String errMsg = "unable to execute due to incorrect action type || name in AED";
			log(5, getClass().getName() + "::executeAction() - " + errMsg);
			throw new ActionExecutionException(getClass().getName() + "::executeAction() - " + errMsg
					+ aed.getDbid());
		}

		// -- GET THE SESSION MANAGER COMPONENT, for executing the clean up.
		SessionManagerComponent sessionManagerComponent = SessionManagerComponent.getInstance();
		// With no instance available, the action fails before any AED state changes.
		if (sessionManagerComponent == null)
		{
			String errMsg = "unable to obtain an instance of SessionManagerComponent";
			log(5, getClass().getName() + "::executeAction() - " + errMsg);
			throw new ActionExecutionException(getClass().getName() + "::executeAction() - " + errMsg
					+ aed.getDbid());
		}

		try
		{
		  // -- check to see if the AbortNow flag has been set...
      if ( aed.getAbortNow() ) {
          log (5, getClass().getName() + "::executeAction() - AbortNow flag detected, returning immediately");
          // Returning here still runs the finally block, so the AED's progress is set to 100, the
          // AED stored and listeners notified, even on abort.
          return;
      }

      // -- check to see if our thread has been interrupted...
      if ( Thread.currentThread().isInterrupted() ) {
          log (5, getClass().getName() + "::executeAction() - Interrupt flag detected, returning immediately");
          return;
      }

      // Zero progress and zero success are stored before the cleanup, so a failure leaves 0 as the
      // recorded success.
      aed.setProgress ( 0 );
			aed.setActionTargetSuccessPercentange( 0 );
			aed.store();

   		sessionManagerComponent.executeDailyCleanupForAutomation();

      // --  update the AED for completion of action... [I.e. mark it 100%] ...
  		aed.setActionTargetSuccessPercentange( 100 );
  		aed.setActionResultText( "Succeeded in running [" + aed.getActionName() + "]" );
		}
		// ---- following are the handled exceptions thrown by intended code=[executeDailyCleanup]
		catch (RuntimeException rtex)
		{
			// The success percentage stays 0; the error is logged with its stack trace and posted
			// as an event.
			String errMsg = "RuntimeException occurred while executing action (" + aed.getActionName() + ") - " + rtex.getMessage();
			logWithStackTrace( errMsg, rtex );
			postActionExecutionEvent( aed, "An error occurred in running [" + aed.getActionName() + "]" );
      aed.setActionResultText( "RuntimeException in running [" + aed.getActionName() + "]" );
      return;
		}
		catch (IOException ioex)
		{
			// Checked exception declared by the cleanup call.
			String errMsg = "IOException occurred while executing action (" + aed.getActionName() + ") - " + ioex.getMessage();
			log(5, getClass().getName() + "::executeAction() - " + ", " + errMsg );
			aed.setActionResultText( "IOException in running [" + aed.getActionName() + "]" );
			postActionExecutionEvent( aed, "IOException occurred in running [" + aed.getActionName() + "]" );
			return;
		}
		finally
		{
			// -- do finalization
			aed.setProgress ( 100 );
			aed.store();
			notifyListenersExecutionComplete(aed);
		}
	}

	@Override
	public Class<? extends AutoBaseConfiguration> getConfigurationModelClass()
	{
		return ActionConfiguration.class;
	}

	@Override
	public String getContributorComponentName()
	{
		return (s_contributorName);
	}

	@Override
	public int getExecutionPriority()
	{
		return (s_executionPriority);
	}

	@Override
	public String getTypeName()
	{
		return (s_typeName);
	}

	@Override
	public int getTypeUid()
	{
		return (s_typeUid);
	}

	@Override
	public synchronized void rollbackAction(ActionExecutionDescriptor aed)
			throws ActionExecutionException
	{
		// No-op; the action has nothing to undo.
		log(8, getClass().getName() + "::rollbackAction() - action does not utilize rollback, returning");
	}

	@Override
	public void prepareForDeletion(AutoBaseConfiguration abc){  }
}
