/*
 * Prints what Consulta.consultaItau returns for the first three command-line arguments.
 */
import com.talravio.Consulta;

public class Exemplo {

	public static void main(String[] args) {
		System.out.println(Consulta.consultaItau(args[0], args[1], args[2]));
	}
}
