/*
 * Holds one test-result entry of a NAC event, keeping every value exactly as the raw string it was
 * given, with no parsing or checks. NACEvent.getTestInfo creates these empty and appends them in
 * index order, and callers then fill them in through the setters. No toString is defined here, so
 * NACEvent.toString shows each entry as Object's default class name and hash code rather than its
 * field values.
 */
package com.hp.nis.idm.agenteventprocessor.server;

public class NACEventTestInfo 
{
	/**
	 * Every field is public and also has a setter, so data written through either path lands in
	 * the same field.
	 */
	public String timestamp;
	public String gracePeriod;
	public String testName;
	public String testClass;
	public String testModule;
	public String testGroup;
	public String actionsTaken;
	public String severity;
	public String statusCode;
	public String resultCode;
	public String resultMessage;
	public String policyID;
	public String mostSeriousInRun;
	public String previousResultCode;
	
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getGracePeriod() {
		return gracePeriod;
	}
	/**
	 * The value is stored as text, while NACEventDevice.setGracePeriod parses its grace period
	 * into a long; values from the two classes therefore need different handling when compared.
	 */
	public void setGracePeriod(String gracePeriod) {
		this.gracePeriod = gracePeriod;
	}
	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
		this.testName = testName;
	}
	public String getTestClass() {
		return testClass;
	}
	public void setTestClass(String testClass) {
		this.testClass = testClass;
	}
	public String getTestModule() {
		return testModule;
	}
	public void setTestModule(String testModule) {
		this.testModule = testModule;
	}
	public String getTestGroup() {
		return testGroup;
	}
	public void setTestGroup(String testGroup) {
		this.testGroup = testGroup;
	}
	public String getActionsTaken() {
		return actionsTaken;
	}
	public void setActionsTaken(String actionsTaken) {
		this.actionsTaken = actionsTaken;
	}
	public String getSeverity() {
		return severity;
	}
	public void setSeverity(String severity) {
		this.severity = severity;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public String getPolicyID() {
		return policyID;
	}
	public void setPolicyID(String policyID) {
		this.policyID = policyID;
	}
	public String getMostSeriousInRun() {
		return mostSeriousInRun;
	}
	public void setMostSeriousInRun(String mostSeriousInRun) {
		this.mostSeriousInRun = mostSeriousInRun;
	}
	public String getPreviousResultCode() {
		return previousResultCode;
	}
	public void setPreviousResultCode(String previousResultCode) {
		this.previousResultCode = previousResultCode;
	}
}
