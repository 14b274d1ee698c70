/*
 * Order type that can be both read through IOrderAttributes and written through IOrderSetter.
 */
package com.brataza.service.bm.orders;

import com.brataza.service.bm.orders.setter.IOrderSetter;

public interface IOrderAll extends IOrderAttributes, IOrderSetter
{
}
