package com.zenronex.demoforceewauav.entity;

public class UavParameter
{
	public GeneralParmeter generalParameter;
	public ConditionParameter conditionParameter;
	
	/**
	 * Both parts are created here, so neither is null after construction.
	 */
	public UavParameter()
	{
		generalParameter = new GeneralParmeter();
		conditionParameter = new ConditionParameter();
	}
}
