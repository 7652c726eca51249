// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type, named by BlockEntityType.Builder.build; not served here.
package com.mojang.datafixers.types;

public abstract class Type<A> {}
