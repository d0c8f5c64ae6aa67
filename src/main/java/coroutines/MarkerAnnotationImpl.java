/*
 * A hand-built MarkerAnnotation object, shared as INSTANCE, for code that needs an annotation
 * value without reading one from a method.
 */
package coroutines;

import java.lang.annotation.Annotation;

public final class MarkerAnnotationImpl implements MarkerAnnotation {
    @Override
    public Class<? extends Annotation> annotationType() {
        return MarkerAnnotation.class;
    }

    @Override
    public boolean equals( Object obj) {
        // Equal to any MarkerAnnotation, since the annotation has no members to compare.
        return obj instanceof MarkerAnnotation;
    }

    @Override
    public int hashCode() {
        // An annotation with no members has hash 0, which matches the equality above.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("@");
        builder.append(MarkerAnnotation.class.getName());
        builder.append("()");
        // Produces "@coroutines.MarkerAnnotation()".
        return builder.toString();
    }

	public static final MarkerAnnotation INSTANCE = new MarkerAnnotationImpl();
}
