/*
 * Reports the payment method type the user tapped.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.setting.data.PaymentMethodType;

public interface PaymentMethodsDelegate {

    void onClickPaymentMethod(PaymentMethodType type);
}
