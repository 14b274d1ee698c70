/*
 * Provides IOrderCheckEditableFieldsService once ILegacyOrdersService is available, and makes the
 * shared check logic work on EditableFieldsDE instances.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.impl.bm.orderinfo.OrderCheckEditableFieldsServiceImpl;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrderCheckEditableFieldsService;

import org.osgi.framework.BundleContext;

public class OrderCheckEditableFieldsServiceImplDE<TEditableFields extends EditableFieldsDE> extends OrderCheckEditableFieldsServiceImpl<TEditableFields> {
    
     protected void initService(BundleContext context) {
          setRequiredServices(new Class[]{
          		     ILegacyOrdersService.class
          		   });
          setProvidedServices(new Class[]{
          		     IOrderCheckEditableFieldsService.class
          		   });
     }

    /**
     * The cast is unchecked: a TEditableFields narrower than EditableFieldsDE still receives a
     * plain EditableFieldsDE, and the mismatch surfaces only where the caller uses it as that
     * subtype.
     */
    @SuppressWarnings("unchecked")
    @Override
    public TEditableFields createEditableFields() {
        return (TEditableFields)new EditableFieldsDE();
    }

}//-- class OrderCheckEditableFieldsServiceImplDE
