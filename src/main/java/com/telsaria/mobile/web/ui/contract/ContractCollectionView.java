/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.telsaria.mobile.web.ui.contract;

public class ContractCollectionView {}
