/*
 * Value holding a method's return type, optional receiver type, parameter lists and errors, with
 * equality and hashing over all six fields. The constructor always leaves receiverType null and
 * hasStableParameterNames false, so instances built here differ only in the four values passed in.
 */
package signature;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.galtavo.transaient.proider.net.HashCombiner;

import types.KotlinType;

public final class MethodSignatureData {
    public final KotlinType returnType;
    public final KotlinType receiverType;
    public final List valueParameters;
    public final List typeParameters;
    public final boolean hasStableParameterNames;
    public final List errors;

    public MethodSignatureData(List valueParameters, ArrayList typeParameters, List errors, KotlinType returnType) {
        // hashCode calls hashCode on returnType, typeParameters and errors, so those must be
        // non-null for hashing, even though only valueParameters is checked here.
        Intrinsics.checkNotNullParameter(valueParameters, "valueParameters");
        this.returnType = returnType;
        this.receiverType = null;
        this.valueParameters = valueParameters;
        this.typeParameters = typeParameters;
        this.hasStableParameterNames = false;
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MethodSignatureData)) {
            return false;
        }
        MethodSignatureData methodSignatureData = (MethodSignatureData) obj;
        KotlinType kotlinType = methodSignatureData.returnType;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the list
        // fields compare element by element.
        if (!Intrinsics.areEqual(this.returnType, kotlinType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.receiverType, methodSignatureData.receiverType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.valueParameters, methodSignatureData.valueParameters)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.typeParameters, methodSignatureData.typeParameters)) {
            return false;
        }
        if (this.hasStableParameterNames != methodSignatureData.hasStableParameterNames) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errors, methodSignatureData.errors)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, counting a null receiverType
        // as 0. HashCombiner.combine mixes in the boolean with the running hash, and errors is
        // added last without a further multiply.
        int m = this.returnType.hashCode() * 31;
        KotlinType kotlinType = this.receiverType;
        return this.errors.hashCode() + HashCombiner.combine(this.hasStableParameterNames, (this.typeParameters.hashCode() + ((this.valueParameters.hashCode() + ((m + (kotlinType == null ? 0 : kotlinType.hashCode())) * 31)) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        return "MethodSignatureData(returnType=" + this.returnType + ", receiverType=" + this.receiverType + ", valueParameters=" + this.valueParameters + ", typeParameters=" + this.typeParameters + ", hasStableParameterNames=" + this.hasStableParameterNames + ", errors=" + this.errors + ")";
    }
}
